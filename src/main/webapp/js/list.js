// Fills each <ul data-list="ajax url"> with the items of the JSON answer: their name, linked to
// data-link + item[data-key], after the picture data-img + item.img where given.
document.addEventListener('DOMContentLoaded', function () {
  document.querySelectorAll('ul[data-list]').forEach(function (ul) {
    fetch(ul.dataset.list).then(function (response) {
      return response.json();
    }).then(function (json) {
      json.item.forEach(function (item) {
        var li = document.createElement('li');
        var target = li;
        if (ul.dataset.link) {
          target = document.createElement('a');
          target.href = ul.dataset.link + item[ul.dataset.key];
          li.appendChild(target);
        }
        if (ul.dataset.img) {
          var img = document.createElement('img');
          img.src = ul.dataset.img + item.img;
          target.appendChild(img);
        }
        target.appendChild(document.createTextNode(item.name));
        ul.appendChild(li);
      });
    });
  });
});
